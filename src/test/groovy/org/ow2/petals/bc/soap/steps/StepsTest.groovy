package org.ow2.petals.bc.soap.steps

import static groovy.test.GroovyAssert.shouldFail

import javax.jbi.messaging.FlowAttributes
import org.apache.axis2.AxisFault
import org.junit.Test

class StepsTest {
	static final String ENVELOPE = "<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/'><e:Body>%s</e:Body></e:Envelope>"
	static final String IN_OUT = '{http://pns1/}inOutOperationName1'

	/**
	 * Binding port 0 lets the system pick a free port, which is closed at once, so the port is
	 * only likely, not certain, to be free when the test binds it.
	 */
	static String freeAddress() {
		ServerSocket socket = new ServerSocket(0)
		socket.close()
		return "http://localhost:${socket.localPort}/service"
	}

	/**
	 * Posts an empty element of namespace pns1 and returns the status code and body, for example
	 * '202 ' for an empty answer. For codes of 300 and up the error stream is read, because
	 * reading the input stream would throw on a 500 fault.
	 */
	static String post(String address, String element) {
		HttpURLConnection connection = new URL(address).openConnection()
		connection.doOutput = true
		connection.outputStream << String.format(ENVELOPE, "<p:${element} xmlns:p='http://pns1/'/>")
		return "${connection.responseCode} ${(connection.responseCode < 300 ? connection.inputStream : connection.errorStream).text}"
	}

	@Test
	void externalServiceStepsStartOnceStopAndCheckOperations() {
		AbstractSoapComponentSteps steps = new AbstractSoapComponentSteps()
		String address = freeAddress()
		// Stopping an address that was never started is expected to give null rather than fail.
		assert steps.noneSoapService(address) == null
		steps.startSoapService(address)
		MockWebService mock = steps.mockService
		assert post(address, 'inOutOperationName1').contains('inOutOperationName1Response')
		// A second start on another address must keep the same mock, still served at the first
		// address, as the next assert checks.
		steps.startSoapService(freeAddress())
		assert steps.mockService.is(mock) && post(address, 'inOutOperationName1').startsWith('200')
		steps.checkAvailableOperation(IN_OUT)
		shouldFail(AssertionError) { steps.checkAvailableOperation('{http://pns1/}unknown') }
		steps.noneSoapService(address)
		assert !mock.isStarted()
		// Binding the old port again proves the stopped mock released it; this throws if the port
		// is still bound.
		new ServerSocket(URI.create(address).port).close()
	}

	@Test
	void mockServiceAnswersItsDefaultResponsesAndCleansItsLogs() {
		MockWebService mock = new MockWebService('petals-bc-soap-stories.wsdl')
		String address = freeAddress()
		mock.start(address)
		// Starting twice on the same address must not fail.
		mock.start(address)
		mock.setMockOperationDefaultResponseContent('inOutOperationName1', '<changed/>')
		assert post(address, 'inOutOperationName1') == '200 <changed/>'
		// An operation with no output is answered 202 with an empty body, and an element that
		// names no operation gets a 500 fault.
		assert post(address, 'inOnlyOperationName1') == '202 '
		assert post(address, 'unknown').startsWith('500 ')
		mock.stop()
		// The log is written to the working directory, so clean must remove that same file.
		assert new File('soapui.log').exists()
		mock.clean()
		assert !new File('soapui.log').exists()
		shouldFail(FileNotFoundException) { new MockWebService('missing.wsdl') }
	}

	@Test
	void providerSendsTheRequestToTheExternalService() {
		IdentifySoapProviderBeginStepSteps steps = new IdentifySoapProviderBeginStepSteps()
		String address = freeAddress()
		steps.startSoapService(address)
		steps.importExternalSOAPService('bc', 'node1', '{http://pns1/}pns1PortType', '{http://pns1/}pns1Service', 'pns1Port')
		def answer = steps.requestReceivedByService(IN_OUT, 'flow-1', 'step-0')
		// The flow attributes given with the request must come back unchanged on the answer.
		assert answer.payload.contains('inOutOperationName1Response') && answer.flowAttributes == new FlowAttributes('flow-1', 'step-0')
		steps.mockService.setMockOperationDefaultResponseContent('inOutOperationName1', String.format(ENVELOPE, '<changed/>'))
		assert steps.requestReceivedByService(IN_OUT, 'flow-2', 'step-0').payload.contains('changed')
		assert steps.requestReceivedByService('{http://pns1/}inOnlyOperationName1', 'flow-3', 'step-0').status == 'DONE'
		steps.noneSoapService(address)
		// Once the external service is stopped, the refused connection must come back as the
		// answer's error instead of being thrown.
		assert steps.requestReceivedByService(IN_OUT, 'flow-4', 'step-0').error.contains('refused')
	}

	/**
	 * The timeout bounds the consumer path, whose queues each wait up to 30 seconds for an answer.
	 */
	@Test(timeout = 60000L)
	void consumerExposesTheJsr181Service() {
		IdentifySoapConsumerBeginStepSteps steps = new IdentifySoapConsumerBeginStepSteps()
		String address = freeAddress()
		steps.aSoapComponentConfiguredToReceiveRequestOnThisJsr181Service('node1', 'bc', address)
		assert new URL(address + '?wsdl').text.contains("name='Jsr181ProviderService'")
		steps.aRequestIsSentToSOAPService('{http://jsr181Provider/}inOutOperation')
		steps.aRequestIsSentToSOAPService('{http://jsr181Provider/}inOnlyOperation')
		// Index 0 of the SOAP component's log is its record of the in-out answer from the bus, and
		// index 1 of the engine's log is the second request it processed, the in-only one, marked
		// DONE.
		assert steps.component.exchanges[0].contains('inOutOperationResponse') && steps.jsr181Component.exchanges[1].contains('DONE')
	}

	@Test(timeout = 60000L)
	void consumerFailuresComeBackAsFaults() {
		IdentifySoapConsumerFailureStepSteps steps = new IdentifySoapConsumerFailureStepSteps()
		String address = freeAddress()
		steps.aSoapComponentConfiguredToReceiveRequestOnThisInternalService('node1', 'bc', address)
		steps.aRequestIsSentToSOAPServiceWithIncorrectData('{http://jsr181Provider/}inOutOperation')
		assert steps.component.exchanges[0].contains('Incorrect data')
		steps.aNotAvailableInternalService('{http://u/}I', '{http://u/}S', 'E', '{http://jsr181Provider/}inOutOperation')
		steps.aSoapComponentConfiguredToReceiveRequestOnThisInternalService('node1', 'bc', address)
		// Right after the endpoint is made unavailable this call is expected not to throw; only
		// after startSoapService does the same call end in an AxisFault.
		steps.aRequestIsSentToSOAPServiceWithNoWSDL('{http://jsr181Provider/}inOutOperation')
		steps.startSoapService(freeAddress())
		shouldFail(AxisFault) { steps.aRequestIsSentToSOAPServiceWithNoWSDL('{http://jsr181Provider/}inOutOperation') }
	}
}
