/* Stand-in for SoapUI's mock operation: the responses of one WSDL operation, one of them the default. */
package com.eviware.soapui.impl.wsdl.mock

import javax.wsdl.Operation
import javax.xml.namespace.QName

class WsdlMockOperation {
	final Operation operation
	final List<WsdlMockResponse> mockResponses = []
	String defaultResponse

	WsdlMockOperation(Operation operation) {
		this.operation = operation
	}

	String getName() {
		return operation.name
	}

	/** A response made with content holds the operation's output element in a SOAP 1.1 envelope. */
	WsdlMockResponse addNewMockResponse(String name, boolean createResponse) {
		QName output = operation.output?.message?.parts?.values()?.find()?.elementName
		String content = createResponse && output != null ? "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body><ns:${output.localPart} xmlns:ns='${output.namespaceURI}'/></soapenv:Body></soapenv:Envelope>" : null
		WsdlMockResponse response = new WsdlMockResponse(name: name, responseContent: content)
		mockResponses << response
		defaultResponse = defaultResponse ?: name
		return response
	}

	WsdlMockResponse getMockResponseByName(String name) {
		return mockResponses.find { it.name == name }
	}
}
