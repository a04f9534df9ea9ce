/* Stand-in for SoapUI's project: holds the mock services made from imported WSDLs. */
package com.eviware.soapui.impl.wsdl

import com.eviware.soapui.impl.wsdl.mock.WsdlMockService

class WsdlProject {
	WsdlMockService addNewMockService(String name) {
		return new WsdlMockService(name: name)
	}
}
