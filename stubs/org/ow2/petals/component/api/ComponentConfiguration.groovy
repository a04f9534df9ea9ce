/* Stand-in for the component API's component configuration: its name and the extra resources it is installed with. */
package org.ow2.petals.component.api

import groovy.transform.TupleConstructor

@TupleConstructor
class ComponentConfiguration {
	String name
	List<URL> resources
}
