/*
 * The start: runs each story file given with the steps class named after it
 * (IdentifySoapProviderBeginStep.story with IdentifySoapProviderBeginStepSteps) and exits non-zero
 * when a story fails.
 */
package org.ow2.petals.bc.soap.steps

import com.thoughtworks.paranamer.BytecodeReadingParanamer
import com.thoughtworks.paranamer.CachingParanamer
import org.jbehave.core.configuration.MostUsefulConfiguration
import org.jbehave.core.embedder.Embedder
import org.jbehave.core.failures.FailingUponPendingStep
import org.jbehave.core.io.LoadFromURL
import org.jbehave.core.reporters.Format
import org.jbehave.core.reporters.StoryReporterBuilder
import org.jbehave.core.steps.InstanceStepsFactory

class StoryRunner {

	static void main(String[] args) {
		int failed = 0
		args.each { String path ->
			File story = new File(path)
			// The steps class comes from the story's file name minus '.story', so Foo.story loads
			// FooSteps in this package through its no-argument constructor. A missing class throws
			// here, outside the try, and ends main before any later story runs.
			def steps = Class.forName(StoryRunner.package.name + '.' + (story.name - '.story') + 'Steps').newInstance()
			Embedder embedder = new Embedder()
			// FailingUponPendingStep turns a story line with no matching step into a failure
			// instead of a pending pass, and the bytecode paranamer lets step parameters be
			// matched by name.
			embedder.useConfiguration(new MostUsefulConfiguration()
					.useStoryLoader(new LoadFromURL())
					.usePendingStepStrategy(new FailingUponPendingStep())
					.useStoryReporterBuilder(new StoryReporterBuilder().withFormats(Format.CONSOLE))
					.useParanamer(new CachingParanamer(new BytecodeReadingParanamer())))
			embedder.useStepsFactory(new InstanceStepsFactory(embedder.configuration(), steps))
			embedder.embedderControls().doGenerateViewAfterStories(false)
			try {
				embedder.runStoriesAsPaths([story.toURI().toString()])
			} catch (Throwable e) {
				// A failing story is counted and the loop goes on to the next path, so one broken
				// story does not hide the results of the others.
				failed++
				System.err.println("${path}: ${e.message}")
			}
		}
		// Any counted failure gives exit status 1; with no arguments nothing runs and the status
		// is 0.
		System.exit(failed == 0 ? 0 : 1)
	}
}
