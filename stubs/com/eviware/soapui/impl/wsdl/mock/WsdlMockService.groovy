/* Stand-in for SoapUI's mock service: the mock operations served at host, port and path. */
package com.eviware.soapui.impl.wsdl.mock

import javax.wsdl.Operation

class WsdlMockService {
	String name
	String host
	Integer port
	String path
	final List<WsdlMockOperation> mockOperations = []

	WsdlMockOperation addNewMockOperation(Operation operation) {
		WsdlMockOperation mockOperation = new WsdlMockOperation(operation)
		mockOperations << mockOperation
		return mockOperation
	}

	WsdlMockOperation getMockOperationByName(String name) {
		return mockOperations.find { it.name == name }
	}

	WsdlMockRunner start() {
		return new WsdlMockRunner(this)
	}
}
