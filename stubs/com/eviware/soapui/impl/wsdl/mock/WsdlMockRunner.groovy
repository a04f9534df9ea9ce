/*
 * Stand-in for SoapUI's mock runner: serves a mock service over HTTP. A POSTed envelope is answered
 * with the default response of the mock operation named by the body's first element, and one line
 * per request is appended to soapui.log in the working directory.
 */
package com.eviware.soapui.impl.wsdl.mock

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

class WsdlMockRunner {
	private final HttpServer server
	private boolean running

	WsdlMockRunner(WsdlMockService mockService) {
		server = HttpServer.create(new InetSocketAddress(mockService.host, mockService.port), 0)
		server.createContext(mockService.path ?: '/') { HttpExchange exchange ->
			String element = new XmlSlurper().parse(exchange.requestBody).Body.'*'[0].name()
			WsdlMockOperation operation = mockService.getMockOperationByName(element)
			String content = operation == null ?
					"<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body><soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>Missing operation for body element [${element}]</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>" :
					operation.getMockResponseByName(operation.defaultResponse)?.responseContent
			int code = operation == null ? 500 : operation.operation.output == null ? 202 : 200
			new File('soapui.log') << "${new Date()} ${mockService.name} ${element}: ${code}\n"
			byte[] bytes = code == 202 ? null : content?.getBytes('UTF-8')
			exchange.responseHeaders.add('Content-Type', 'text/xml; charset=UTF-8')
			exchange.sendResponseHeaders(code, bytes == null ? -1 : bytes.length)
			if (bytes != null) {
				exchange.responseBody.write(bytes)
			}
			exchange.close()
		}
		server.start()
		running = true
	}

	boolean isRunning() {
		return running
	}

	def stop() {
		server.stop(0)
		running = false
	}
}
