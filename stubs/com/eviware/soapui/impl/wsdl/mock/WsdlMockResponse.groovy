/* Stand-in for SoapUI's mock response: a named response content. */
package com.eviware.soapui.impl.wsdl.mock

class WsdlMockResponse {
	String name
	String responseContent
}
