/*
 * Stand-in for the SOAP binding component. Provide side: a request is posted in a SOAP 1.1 envelope
 * to the service's address. Consume side: a CONSUME service listens on its address, serves the WSDL
 * of the endpoint it is bound to and sends each POST into the bus as a request for that endpoint.
 */
package org.ow2.petals.binding.soap

import com.ebmwebsourcing.jbi.adaptor.impl.WrappedComponent
import groovy.transform.InheritConstructors
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import groovy.xml.XmlUtil
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.wsdl.factory.WSDLFactory
import javax.xml.namespace.QName
import javax.xml.stream.XMLInputFactory
import org.apache.axiom.om.util.AXIOMUtil
import org.apache.axiom.soap.impl.builder.StAXSOAPModelBuilder
import org.apache.axis2.addressing.EndpointReference
import org.apache.axis2.client.ServiceClient
import org.ow2.easywsdl.wsdl.api.abstractItf.AbsItfOperation.MEPPatternConstants
import org.ow2.petals.component.api.Message
import org.ow2.petals.component.api.ServiceConfiguration
import org.ow2.petals.component.api.ServiceConfiguration.ServiceType
import org.xml.sax.InputSource

@InheritConstructors
class SoapComponent extends WrappedComponent {
	static final String ADDRESS = "{${SoapConstants.Component.NS_URI}}${SoapConstants.ServiceUnit.ADDRESS}"
	private static final Map<Integer, HttpServer> SERVERS = new ConcurrentHashMap<Integer, HttpServer>()

	private final BlockingQueue<Message> requestsToBus = new LinkedBlockingQueue<Message>()
	private final Map<Message, BlockingQueue<Message>> pending = new ConcurrentHashMap<Message, BlockingQueue<Message>>()

	@Override
	def installService(ServiceConfiguration service) {
		super.installService(service)
		if (service.type == ServiceType.CONSUME) {
			URI address = URI.create(service.parameters[ADDRESS])
			// An address already served in this JVM is taken over by the new service.
			SERVERS.remove(address.port)?.stop(0)
			HttpServer server = HttpServer.create(new InetSocketAddress(address.host, address.port), 0)
			// Each CONSUME address gets its own JDK HTTP server here, unlike the real binding
			// component, which serves all of its consumed services from one embedded HTTP server.
			server.createContext(address.path ?: '/') { HttpExchange exchange -> consume(service, exchange) }
			server.start()
			SERVERS[address.port] = server
		}
		return service
	}

	@Override
	protected Message process(Message request) {
		String address = services.find { it.endpointName == request.service.endpointName }?.parameters?.get(ADDRESS)
		Message response
		try {
			ServiceClient client = new ServiceClient()
			client.options.to = new EndpointReference(address)
			if (request.mep == MEPPatternConstants.IN_ONLY.value()) {
				client.sendRobust(AXIOMUtil.stringToOM(request.payload))
				response = answer(request, status: 'DONE')
			} else {
				response = answer(request, payload: client.sendReceive(AXIOMUtil.stringToOM(request.payload)).toString())
			}
		} catch (Exception e) {
			response = answer(request, status: 'ERROR', error: e.message)
		}
		log("${request.operation} sent to ${address}: ${response}")
		return response
	}

	Message pollRequestToBus() {
		return requestsToBus.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS)
	}

	void pushResponseFromBus(Message request, Message response) {
		log("${request.operation} answered by the bus: ${response}")
		pending.remove(request)?.put(response)
	}

	private void consume(ServiceConfiguration service, HttpExchange exchange) {
		InputStream body = exchange.requestBody
		String description = PROVIDERS[endpointKey(service)]?.description
		if (description == null) {
			body.text
			reply(exchange, 500, fault('WSDL description can not been retrieved from JBI endpoint'))
		} else if (exchange.requestMethod == 'GET') {
			reply(exchange, 200, description)
		} else {
			String operationName = exchange.requestHeaders.getFirst('SOAPAction')?.replace('"', '')
			def operation = WSDLFactory.newInstance().newWSDLReader().readWSDL(null, new InputSource(new StringReader(description)))
					.getPortType(service.interfaceQName)?.getOperation(operationName, null, null)
			boolean inOnly = operation != null && operation.output == null
			String payload = new StAXSOAPModelBuilder(XMLInputFactory.newInstance().createXMLStreamReader(body))
					.getSOAPEnvelope().body.firstElement.toString()
			Message request = new Message(service: service, operation: new QName(service.interfaceQName.namespaceURI, operationName),
					mep: (inOnly ? MEPPatternConstants.IN_ONLY : MEPPatternConstants.IN_OUT).value(), payload: payload)
			BlockingQueue<Message> answers = new ArrayBlockingQueue<Message>(1)
			if (!inOnly) {
				pending[request] = answers
			}
			requestsToBus.put(request)
			if (inOnly) {
				reply(exchange, 202, null)
			} else {
				Message response = answers.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				if (response?.payload != null) {
					reply(exchange, 200, envelope(response.payload))
				} else {
					reply(exchange, 500, fault(response?.error ?: 'No answer from the JBI endpoint'))
				}
			}
		}
	}

	private static String envelope(String content) {
		return "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>${content}</soapenv:Body></soapenv:Envelope>"
	}

	private static String fault(String text) {
		return envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>${XmlUtil.escapeXml(text)}</faultstring></soapenv:Fault>")
	}

	private static void reply(HttpExchange exchange, int code, String content) {
		exchange.responseHeaders.add('Content-Type', 'text/xml; charset=UTF-8')
		byte[] bytes = content?.getBytes('UTF-8')
		exchange.sendResponseHeaders(code, bytes == null ? -1 : bytes.length)
		if (bytes != null) {
			exchange.responseBody.write(bytes)
		}
		exchange.close()
	}
}
