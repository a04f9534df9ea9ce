/*
 * JBehave steps for a SOAP consumer scenario. The Given step configures the SOAP component with
 * the interface, service and endpoint names from provideJsr181ServiceConfiguration. The When step
 * builds a SOAP 1.1 message for the chosen operation, sends it to soapAddress and then runs a
 * RequestResponseTransporter between component and jsr181Component.
 */
package org.ow2.petals.bc.soap.steps

import com.ebmwebsourcing.jbi.adaptor.impl.transport.RequestResponseTransporter
import org.apache.axis2.context.MessageContext
import org.jbehave.core.annotations.Given
import org.jbehave.core.annotations.When
import javax.xml.namespace.QName

class IdentifySoapConsumerBeginStepSteps extends AbstractSoapConsumerSteps {

	@Given("a SOAP component <componentName> is configured on <nodeName>\n\tso that receiving an request at <soapAddress> is bound to invocation of this jsr-181 service")
	def aSoapComponentConfiguredToReceiveRequestOnThisJsr181Service(String nodeName, String componentName,
			String soapAddress) {

		aSoapComponentConfiguredToReceiveRequest(nodeName, componentName,
				soapAddress, provideJsr181ServiceConfiguration.interfaceQName,
				provideJsr181ServiceConfiguration.serviceQName,
				provideJsr181ServiceConfiguration.endpointName)
	}

	@When("a request is sent to the operation <providerOperationName> of this exposed SOAP service")	
	def aRequestIsSentToSOAPService(String providerOperationName) {
		MessageContext soap11Message = null
		// Only this exact name takes the in-out path, with an inOutOperationRequest payload and a
		// final flag of false. Any other name, null included, goes out as inOnlyOperationRequest
		// with the flag true.
		if("{http://jsr181Provider/}inOutOperation".equals(providerOperationName)) {
			soap11Message = createTestSoap11MessageContext(new QName("http://jsr181Provider/", "inOutOperationRequest", "jsr"))
			sendSoapMessageOverHttpWithWSDL(soapAddress, providerOperationName, soap11Message, false)

		}  else {
			soap11Message = createTestSoap11MessageContext(new QName("http://jsr181Provider/", "inOnlyOperationRequest", "jsr"))
			sendSoapMessageOverHttpWithWSDL(soapAddress, providerOperationName, soap11Message, true)
		}

		// The transporter is built and run only after the message has been sent.
		RequestResponseTransporter requestResponseTransporter = new RequestResponseTransporter(component, jsr181Component)
		requestResponseTransporter.transport()
		// For an in-out exchange, wait until the response has been received
		if("{http://jsr181Provider/}inOutOperation".equals(providerOperationName)) {		
		// Blocks on the shared semaphore until a permit is released. acquire() returns void, so
		// the step yields null, and in-only requests skip the wait entirely.
		return semaphore.acquire()
        }
	}
}
