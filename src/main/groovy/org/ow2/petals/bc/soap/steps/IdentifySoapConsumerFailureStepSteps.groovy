/*
 * JBehave steps for a SOAP binding component failure scenario: the provider step stores interface,
 * service and endpoint names in fields, the configuration step reads those fields to bind the SOAP
 * address to that provider, and the when steps send SOAP requests to the stored address. The
 * provider step must run before configuration, because configuration reads the names it sets. The
 * incorrect-data step also moves messages between the component and the jsr-181 component, then
 * blocks on the shared semaphore.
 */
package org.ow2.petals.bc.soap.steps

import com.ebmwebsourcing.jbi.adaptor.impl.transport.RequestResponseTransporter

import javax.xml.namespace.QName

import org.apache.axiom.om.OMElement
import org.apache.axis2.AxisFault
import org.apache.axis2.addressing.EndpointReference
import org.apache.axis2.client.Options
import org.apache.axis2.client.ServiceClient
import org.apache.axis2.context.MessageContext
import org.jbehave.core.annotations.Alias
import org.jbehave.core.annotations.Given
import org.jbehave.core.annotations.When

public class IdentifySoapConsumerFailureStepSteps extends AbstractSoapConsumerSteps {


	
	@Given('''a not available internal service <providerInterfaceName>,<providerServiceName>,<providerEndpointName>
		with <providerOperationName>''')
	def aNotAvailableInternalService(String providerInterfaceName, String providerServiceName, String providerEndpointName, String providerOperationName) {	 
		this.providerInterfaceName = providerInterfaceName
		this.providerServiceName = providerServiceName
		this.providerEndpointName = providerEndpointName
	}

	@Given('''a SOAP component <componentName> is configured on <nodeName>
		so that receiving an request at <soapAddress> is bound to invocation of this jsr-181 service''')
	@Alias('''a SOAP component <componentName> is configured on <nodeName>
		so that receiving an request at <soapAddress> is bound to invocation of this internal service''')
	def aSoapComponentConfiguredToReceiveRequestOnThisInternalService(String nodeName,String componentName,String soapAddress) {		
		// QName.valueOf parses the "{namespace}local" form, so a stored name without braces
		// becomes a QName with only a local part.
		aSoapComponentConfiguredToReceiveRequest(nodeName,componentName, soapAddress, QName.valueOf(providerInterfaceName), QName.valueOf(providerServiceName), providerEndpointName)
	}
	
	
	@When('''a request is sent to the operation <providerOperationName> of this exposed SOAP service''')
	def aRequestIsSentToSOAPServiceWithNoWSDL(String providerOperationName) {
		// The literal comes first, so a null operation name is safe here; only this exact string
		// selects the in-out payload, and every other value sends the in-only request.
		if("{http://jsr181Provider/}inOutOperation".equals(providerOperationName)) {
			OMElement xmlPayload = createTestSoapPayload(new QName("http://jsr181Provider/", "inOutOperationRequest" ,"jsr"))
			sendSoapMessageOverHttpWithNoWSDL(soapAddress, xmlPayload)  
		} else {
			OMElement xmlPayload = createTestSoapPayload(new QName("http://jsr181Provider/", "inOnlyOperationRequest" ,"jsr"))
			sendSoapMessageOverHttpWithNoWSDL(soapAddress, xmlPayload) 
		}		
	}

	@When('''a request with incorrect data for the jsr-181 provider is sent to the operation <providerOperationName> of this exposed SOAP service''')
	def aRequestIsSentToSOAPServiceWithIncorrectData(String providerOperationName) {		
		MessageContext soap11Message = createTestSoap11MessageContext(new QName("http://jsr181Provider/", "inOutFailureOperationRequest" ,"jsr"))
		sendSoapMessageOverHttpWithWSDL(soapAddress, providerOperationName, soap11Message, false)		
		RequestResponseTransporter requestResponseTransporter = new RequestResponseTransporter(component, jsr181Component)         
		// The transporter is started after the HTTP send, then acquire blocks the step until a
		// permit is released.
		requestResponseTransporter.transport()   		
		semaphore.acquire() 	
	}

	private void sendSoapMessageOverHttpWithNoWSDL(String urlStr, OMElement xmlPayload) throws Exception {
		ServiceClient sender = new ServiceClient()
		Options options = new Options()
		options.setTo(new EndpointReference(urlStr))
		sender.setOptions(options)		
		try {
			// sendRobust sends the payload without expecting a reply body, but it still surfaces a
			// returned SOAP fault as an AxisFault.
			sender.sendRobust(xmlPayload)
		} catch (AxisFault e) {
			String message = e.getMessage()
			// Only a fault with exactly this message is swallowed; any other AxisFault propagates
			// and fails the step.
			if(!message.equals("WSDL description can not been retrieved from JBI endpoint")) throw e
		} finally {
			sender.cleanup()
		}
	}
}
