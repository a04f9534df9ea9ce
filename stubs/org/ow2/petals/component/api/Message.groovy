/* Stand-in for the component API's message exchange: a request or its answer (payload, done status or error). */
package org.ow2.petals.component.api

import groovy.transform.ToString
import javax.jbi.messaging.FlowAttributes
import javax.xml.namespace.QName

@ToString(includeNames = true, ignoreNulls = true, excludes = 'service')
class Message {
	ServiceConfiguration service
	QName operation
	String mep
	String payload
	FlowAttributes flowAttributes
	String status
	String error
}
