/* Stand-in for the JBI adaptor's transporter: carries one request from a consumer component to a provider component and the answer back. */
package com.ebmwebsourcing.jbi.adaptor.impl.transport

import org.ow2.petals.component.api.Message

class RequestResponseTransporter {
	final from
	final to

	RequestResponseTransporter(from, to) {
		this.from = from
		this.to = to
	}

	void transport() {
		Message request = from.pollRequestToBus()
		if (request == null) {
			throw new IllegalStateException("No request sent into the bus by ${from.configuration.name}")
		}
		to.pushMessage(request)
		from.pushResponseFromBus(request, to.pollResponseToClient())
	}
}
