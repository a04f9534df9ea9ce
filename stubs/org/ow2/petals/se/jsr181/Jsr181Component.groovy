/*
 * Stand-in for the JSR-181 service engine: provides the jsr-181 service described by its own WSDL.
 * An in-out request is answered with <operation>Response, an in-only one with a done status, and a
 * payload that is not the operation's request element with a fault.
 */
package org.ow2.petals.se.jsr181

import com.ebmwebsourcing.jbi.adaptor.impl.WrappedComponent
import groovy.transform.InheritConstructors
import org.ow2.easywsdl.wsdl.api.abstractItf.AbsItfOperation.MEPPatternConstants
import org.ow2.petals.component.api.Message

@InheritConstructors
class Jsr181Component extends WrappedComponent {
	static final String NS = 'http://jsr181Provider/'

	final String description = """<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'
		xmlns:tns='${NS}' targetNamespace='${NS}'>
	<message name='inOutOperationRequest'><part name='p' element='tns:inOutOperationRequest'/></message>
	<message name='inOutOperationResponse'><part name='p' element='tns:inOutOperationResponse'/></message>
	<message name='inOnlyOperationRequest'><part name='p' element='tns:inOnlyOperationRequest'/></message>
	<portType name='Jsr181Provider'>
		<operation name='inOutOperation'><input message='tns:inOutOperationRequest'/><output message='tns:inOutOperationResponse'/></operation>
		<operation name='inOnlyOperation'><input message='tns:inOnlyOperationRequest'/></operation>
	</portType>
	<binding name='Jsr181ProviderBinding' type='tns:Jsr181Provider'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>
		<operation name='inOutOperation'><soap:operation soapAction='inOutOperation'/><input><soap:body use='literal'/></input><output><soap:body use='literal'/></output></operation>
		<operation name='inOnlyOperation'><soap:operation soapAction='inOnlyOperation'/><input><soap:body use='literal'/></input></operation>
	</binding>
	<service name='Jsr181ProviderService'><port name='Jsr181ProviderPort' binding='tns:Jsr181ProviderBinding'><soap:address location='http://localhost/jsr181Provider'/></port></service>
</definitions>"""

	/**
	 * Answers here are fixed by the operation name, and no deployed JSR-181 class is run, unlike
	 * the real service engine, which invokes the annotated service implementation for each
	 * request.
	 */
	@Override
	protected Message process(Message request) {
		String operation = request.operation.localPart
		String element = new XmlSlurper().parseText(request.payload).name()
		Message response
		if (element != operation + 'Request') {
			response = answer(request, status: 'ERROR', error: "Incorrect data: ${element} is not the request of ${operation}".toString())
		} else if (request.mep == MEPPatternConstants.IN_ONLY.value()) {
			response = answer(request, status: 'DONE')
		} else {
			response = answer(request, payload: "<jsr:${operation}Response xmlns:jsr='${NS}'/>".toString())
		}
		log("${request.operation} processed: ${response}")
		return response
	}
}
