/*
 * Shared state and helpers of the component steps: the component under test and the internal
 * service installed on it, how a component is created and started, and how its configuration and
 * message payloads are built.
 */
package org.ow2.petals.components.steps

import com.ebmwebsourcing.jbi.adaptor.impl.ComponentType
import org.ow2.petals.component.api.ComponentConfiguration
import org.ow2.petals.component.api.ServiceConfiguration

class AbstractOrchestratorComponentSteps {

	def component
	ServiceConfiguration thisInternalService

	protected def createAndStartComponent(ComponentType componentType, ComponentConfiguration componentConfiguration) {
		return componentType.implementation.newInstance(componentConfiguration)
	}

	protected ComponentConfiguration createComponentConfiguration(String name, List<URL> resources) {
		return new ComponentConfiguration(name, resources)
	}

	protected InputStream createPayloadInputStream(String payload) {
		return new ByteArrayInputStream(payload.getBytes('UTF-8'))
	}
}
