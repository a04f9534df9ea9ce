/*
 * Supplies JBehave Given steps that start, stop or check a mock external SOAP service, plus
 * helpers that build SOAP 1.1 test messages and a component configuration. The steps share the
 * soapAddress and mockService state across a scenario. The start step creates a mock only when
 * none is running, and the stop step acts only on a running mock. The operation check needs a mock
 * already created. The message helpers nest: payload element, then envelope body, then Axis2
 * message context.
 */
package org.ow2.petals.bc.soap.steps

import javax.xml.namespace.QName

import org.apache.axiom.om.OMAbstractFactory
import org.apache.axiom.om.OMElement
import org.apache.axiom.om.OMFactory
import org.apache.axiom.soap.SOAPBody
import org.apache.axiom.soap.SOAPEnvelope
import org.apache.axiom.soap.SOAPFactory
import org.apache.axiom.soap.impl.llom.soap11.SOAP11Factory
import org.apache.axis2.context.MessageContext
import org.jbehave.core.annotations.Given
import org.junit.Assert
import org.ow2.petals.component.api.ComponentConfiguration
import org.ow2.petals.components.steps.AbstractOrchestratorComponentSteps

/**
 * Common steps for SOAP component.
 */
class AbstractSoapComponentSteps extends AbstractOrchestratorComponentSteps {

	String soapAddress
	MockWebService mockService

	@Given("an external SOAP service available at <soapAddress>")
	def startSoapService(final String soapAddress) {
		this.soapAddress = soapAddress
		// A running mock is reused, so a second start step with another address keeps the earlier
		// service even though soapAddress is overwritten.
		if (this.mockService == null || !this.mockService.isStarted()) {
			this.mockService = new MockWebService("petals-bc-soap-stories.wsdl")
			return this.mockService.start(soapAddress)
		}
	}

	@Given("an external SOAP service not available at <soapAddress>")
	def noneSoapService(final String soapAddress) {
		this.soapAddress = soapAddress
		// A null or already stopped mock makes this a no-op, but the address is still recorded for
		// later steps.
		if (this.mockService != null && this.mockService.isStarted()) {
			return this.mockService.stop()
		}
	}

	@Given("an operation on this external SOAP service is <operationName>")
	def checkAvailableOperation(final String operationName) {
		// Throws a NullPointerException if no start step has created the mock yet.
		Assert.assertTrue(this.mockService.isMockedOperation(operationName))
	}

	protected static final OMElement createTestSoapPayload(final QName soapBodyElementName) {
		final OMFactory factory = OMAbstractFactory.getOMFactory()
		return factory.createOMElement(soapBodyElementName)
	}

	protected static final SOAPEnvelope createTestSoap11Envelope(final QName soapBodyElementName) {
		final OMElement xmlPayload = createTestSoapPayload(soapBodyElementName)

		final SOAPFactory soapFactory = new SOAP11Factory()
		final SOAPEnvelope soapEnvelope = soapFactory.createSOAPEnvelope()
		final SOAPBody soapBody = soapFactory.createSOAPBody(soapEnvelope)
		// The body's only child is an empty element named by the given QName.
		soapBody.addChild(xmlPayload)

		return soapEnvelope
	}

	protected static final MessageContext createTestSoap11MessageContext(final QName soapBodyElementName) {
		final MessageContext messageContext = new MessageContext()
		messageContext.setEnvelope(createTestSoap11Envelope(soapBodyElementName))
		return messageContext
	}
	
	protected ComponentConfiguration createSoapComponentConfiguration(String componentName) {
		URL addressingMarUrl = Thread.currentThread().getContextClassLoader().getResource("addressing-1.5.6.mar")
		// Fails fast when the .mar resource is not on the context class path, before any
		// configuration is built; it becomes the sole extra resource.
		assert addressingMarUrl != null
		List<URL> resources = new ArrayList<URL>()
		resources.add(addressingMarUrl)
		return createComponentConfiguration(componentName, resources)
	}
}
