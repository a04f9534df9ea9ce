/* Stand-in for the JBI adaptor's request message: a request sent into a component for one of its services. */
package com.ebmwebsourcing.jbi.adaptor.impl

import javax.jbi.messaging.FlowAttributes
import javax.xml.namespace.QName
import org.ow2.petals.component.api.Message
import org.ow2.petals.component.api.ServiceConfiguration

class WrappedRequestMessage extends Message {
	WrappedRequestMessage(ServiceConfiguration service, QName operation, String mep, InputStream payload,
			FlowAttributes flowAttributes) {
		this.service = service
		this.operation = operation
		this.mep = mep
		this.payload = payload.getText('UTF-8')
		this.flowAttributes = flowAttributes
	}
}
