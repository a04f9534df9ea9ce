/*
 * JBehave step definitions that drive a SOAP binding component through the provider begin-step
 * scenario. The Given step creates and starts the component and installs a provide-role internal
 * service bound to soapAddress. The When step builds a request for that service, pushes it into
 * the component and returns what is polled back for the client. Both steps share the component and
 * thisInternalService properties, so the Given step must run first.
 */
package org.ow2.petals.bc.soap.steps

import com.ebmwebsourcing.jbi.adaptor.impl.ComponentType
import com.ebmwebsourcing.jbi.adaptor.impl.WrappedRequestMessage

import javax.jbi.messaging.FlowAttributes
import javax.xml.namespace.QName

import org.jbehave.core.annotations.Given
import org.jbehave.core.annotations.When
import org.ow2.easywsdl.wsdl.api.abstractItf.AbsItfOperation
import org.ow2.petals.binding.soap.SoapConstants
import org.ow2.petals.component.api.Message
import org.ow2.petals.component.api.ServiceConfiguration
import org.ow2.petals.component.api.ServiceConfiguration.ServiceType

/**
 * This class contains a method for each step definition relative to the identifyProviderBeginStep operation.
 */
public class IdentifySoapProviderBeginStepSteps extends AbstractSoapComponentSteps{
	
	@Given("""a soap component <componentName> configured on <nodeName>
	imports this external SOAP service as an internal service
	<interfaceName>,<serviceName>,<endpointName>""")
	public def importExternalSOAPService(String componentName, String nodeName, String interfaceName,
		String serviceName, String endpointName){
		// create component
		component = createAndStartComponent(ComponentType.BC_SOAP, 
			createSoapComponentConfiguration(componentName))
			
		ServiceType role = ServiceType.PROVIDE
		// QName.valueOf accepts either "{namespace}local" or a bare local name, so scenario values
		// may use both forms.
		thisInternalService = new ServiceConfiguration('identifySoapProvideStep',QName.valueOf(interfaceName),QName.valueOf(serviceName),
			endpointName,role)
		// The parameter key is written as {namespace-uri}local-name, joining the component
		// namespace with the address key.
		thisInternalService.setParameter("{" + SoapConstants.Component.NS_URI + "}" + SoapConstants.ServiceUnit.ADDRESS,
			soapAddress)
		// install internal service
		return component.installService(thisInternalService)
	}
	
	@When("""a request is received by this internal service with the operation <operationName>,
             the flow instance id <flowInstanceId> and the previous step id <previousStepId>""")
	public def requestReceivedByService(String operationName, String flowInstanceId, String previousStepId){
		// create service message
		Message message = null
		// Only this exact operation name is sent as InOut; every other name, including unknown
		// ones, is sent as InOnly. A null operationName throws here.
		if(operationName.equals('{http://pns1/}inOutOperationName1')){
			// build payload and create message
			String payload = "<tns:inOutOperationName1 xmlns:tns='http://pns1/'>test</tns:inOutOperationName1>"
			// FlowAttributes carries the flow instance id and previous step id into the exchange.
			message = new WrappedRequestMessage(thisInternalService,QName.valueOf(operationName), 				AbsItfOperation.MEPPatternConstants.IN_OUT.value(), 
				createPayloadInputStream(payload), new FlowAttributes(flowInstanceId,previousStepId))
		}else{
			// build payload and create message
			String payload = "<tns:inOnlyOperationName1 xmlns:tns='http://pns1/'>test</tns:inOnlyOperationName1>"
			message = new WrappedRequestMessage(thisInternalService,QName.valueOf(operationName), 				AbsItfOperation.MEPPatternConstants.IN_ONLY.value(), 
				createPayloadInputStream(payload), new FlowAttributes(flowInstanceId,previousStepId))
		}
		
		//push message
		component.pushMessage(message)
		// poll message
		return component.pollResponseToClient()
	}
}
