/* Stand-in for the JBI flow attributes that an exchange carries through a flow. */
package javax.jbi.messaging

import groovy.transform.Canonical

@Canonical
class FlowAttributes {
	String flowInstanceId
	String previousStepId
}
