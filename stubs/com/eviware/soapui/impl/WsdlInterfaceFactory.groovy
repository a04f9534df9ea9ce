/* Stand-in for SoapUI's WSDL import: reads the port types of a WSDL into interfaces. */
package com.eviware.soapui.impl

import com.eviware.soapui.impl.wsdl.WsdlInterface
import com.eviware.soapui.impl.wsdl.WsdlProject
import javax.wsdl.factory.WSDLFactory
import javax.wsdl.xml.WSDLReader

class WsdlInterfaceFactory {
	static WsdlInterface[] importWsdl(WsdlProject project, String url, boolean createRequests) {
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader()
		reader.setFeature('javax.wsdl.verbose', false)
		return reader.readWSDL(url).portTypes.values().collect { new WsdlInterface(it) } as WsdlInterface[]
	}
}
