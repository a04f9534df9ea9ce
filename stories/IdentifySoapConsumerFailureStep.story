Scenario: the jsr-181 service answers a fault to incorrect data

Given a SOAP component <componentName> is configured on <nodeName>
	so that receiving an request at <soapAddress> is bound to invocation of this jsr-181 service
When a request with incorrect data for the jsr-181 provider is sent to the operation <providerOperationName> of this exposed SOAP service

Examples:
|componentName|nodeName|soapAddress|providerOperationName|
|petals-bc-soap|node1|http://localhost:8091/jsr181Consumer|{http://jsr181Provider/}inOutOperation|
|petals-bc-soap|node2|http://localhost:8091/jsr181Consumer|{http://jsr181Provider/}inOutOperation|

Scenario: the internal service bound to the SOAP address is not available

Given a not available internal service <providerInterfaceName>,<providerServiceName>,<providerEndpointName>
	with <providerOperationName>
Given a SOAP component <componentName> is configured on <nodeName>
	so that receiving an request at <soapAddress> is bound to invocation of this internal service
When a request is sent to the operation <providerOperationName> of this exposed SOAP service

Examples:
|providerInterfaceName|providerServiceName|providerEndpointName|providerOperationName|componentName|nodeName|soapAddress|
|{http://unknown/}Unknown|{http://unknown/}UnknownService|UnknownPort|{http://jsr181Provider/}inOutOperation|petals-bc-soap|node1|http://localhost:8091/unknownConsumer|
|{http://unknown/}Unknown|{http://unknown/}UnknownService|UnknownPort|{http://jsr181Provider/}inOnlyOperation|petals-bc-soap|node1|http://localhost:8091/unknownConsumer|
