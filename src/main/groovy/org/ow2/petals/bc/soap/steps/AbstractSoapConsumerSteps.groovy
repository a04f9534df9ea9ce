/*
 * Common steps of the SOAP consumer scenarios: a started jsr-181 service engine, a SOAP component
 * whose address is bound to an internal service, and an Axis2 client built from that address's WSDL.
 */
package org.ow2.petals.bc.soap.steps

import com.ebmwebsourcing.jbi.adaptor.impl.ComponentType
import java.util.concurrent.Semaphore
import javax.xml.namespace.QName
import org.apache.axis2.addressing.EndpointReference
import org.apache.axis2.client.OperationClient
import org.apache.axis2.client.ServiceClient
import org.apache.axis2.client.async.AxisCallback
import org.apache.axis2.context.ConfigurationContextFactory
import org.apache.axis2.context.MessageContext
import org.ow2.petals.binding.soap.SoapConstants
import org.ow2.petals.component.api.ServiceConfiguration
import org.ow2.petals.component.api.ServiceConfiguration.ServiceType

class AbstractSoapConsumerSteps extends AbstractSoapComponentSteps {

	String providerInterfaceName = '{http://jsr181Provider/}Jsr181Provider'
	String providerServiceName = '{http://jsr181Provider/}Jsr181ProviderService'
	String providerEndpointName = 'Jsr181ProviderPort'

	final ServiceConfiguration provideJsr181ServiceConfiguration = new ServiceConfiguration('jsr181Provider',
			QName.valueOf(providerInterfaceName), QName.valueOf(providerServiceName), providerEndpointName, ServiceType.PROVIDE)
	final jsr181Component = createAndStartComponent(ComponentType.SE_JSR181, createComponentConfiguration('petals-se-jsr181', []))
	final Semaphore semaphore = new Semaphore(0)

	AbstractSoapConsumerSteps() {
		jsr181Component.installService(provideJsr181ServiceConfiguration)
	}

	def aSoapComponentConfiguredToReceiveRequest(String nodeName, String componentName, String soapAddress,
			QName interfaceName, QName serviceName, String endpointName) {
		this.soapAddress = soapAddress
		component = createAndStartComponent(ComponentType.BC_SOAP, createSoapComponentConfiguration(componentName))
		thisInternalService = new ServiceConfiguration('identifySoapConsumeStep', interfaceName, serviceName, endpointName,
				ServiceType.CONSUME)
		thisInternalService.setParameter("{" + SoapConstants.Component.NS_URI + "}" + SoapConstants.ServiceUnit.ADDRESS, soapAddress)
		return component.installService(thisInternalService)
	}

	protected void sendSoapMessageOverHttpWithWSDL(String url, String operation, MessageContext message, boolean inOnly) {
		// Each client gets its own configuration: a second client built from the same WSDL in a shared
		// one would clash with the service that the first left there.
		ServiceClient client = new ServiceClient(ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null),
				new URL(url + '?wsdl'), null, null)
		client.options.to = new EndpointReference(url)
		OperationClient operationClient = client.createClient(QName.valueOf(operation))
		operationClient.addMessageContext(message)
		if (!inOnly) {
			operationClient.callback = [onMessage: { semaphore.release() }, onFault: { semaphore.release() },
					onError: { semaphore.release() }, onComplete: {}] as AxisCallback
		}
		operationClient.execute(inOnly)
	}
}
