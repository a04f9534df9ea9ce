/*
 * Stand-in for the JBI adaptor's component, run outside the bus: requests are pushed into it and its
 * answers polled back. PROVIDERS keeps which started component provides each endpoint.
 */
package com.ebmwebsourcing.jbi.adaptor.impl

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.ow2.petals.component.api.ComponentConfiguration
import org.ow2.petals.component.api.Message
import org.ow2.petals.component.api.ServiceConfiguration
import org.ow2.petals.component.api.ServiceConfiguration.ServiceType

abstract class WrappedComponent {
	static final Map<List, WrappedComponent> PROVIDERS = new ConcurrentHashMap<List, WrappedComponent>()
	static final long TIMEOUT_SECONDS = 30

	final ComponentConfiguration configuration
	final List<ServiceConfiguration> services = []
	final List<String> exchanges = []
	private final BlockingQueue<Message> responses = new LinkedBlockingQueue<Message>()

	WrappedComponent(ComponentConfiguration configuration) {
		this.configuration = configuration
	}

	static List endpointKey(ServiceConfiguration service) {
		return [service.interfaceQName, service.serviceQName, service.endpointName]
	}

	/** The WSDL of the services that this component provides, null when it has none. */
	String getDescription() {
		return null
	}

	def installService(ServiceConfiguration service) {
		services << service
		if (service.type == ServiceType.PROVIDE) {
			PROVIDERS[endpointKey(service)] = this
		}
		return service
	}

	void pushMessage(Message request) {
		responses.put(process(request))
	}

	Message pollResponseToClient() {
		return responses.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS)
	}

	protected abstract Message process(Message request)

	protected static Message answer(Map values, Message request) {
		return new Message([operation: request.operation, mep: request.mep, flowAttributes: request.flowAttributes] + values)
	}

	protected void log(String line) {
		exchanges << line
		println "[${configuration.name}] ${line}"
	}
}
