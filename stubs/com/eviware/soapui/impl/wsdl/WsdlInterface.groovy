/* Stand-in for SoapUI's WSDL interface: one port type of an imported WSDL. */
package com.eviware.soapui.impl.wsdl

import groovy.transform.TupleConstructor
import javax.wsdl.Operation
import javax.wsdl.PortType

@TupleConstructor
class WsdlInterface {
	PortType portType

	List<Operation> getOperationList() {
		return portType.operations
	}
}
