Scenario: a request sent to the exposed SOAP service reaches the jsr-181 service

Given a SOAP component <componentName> is configured on <nodeName>
	so that receiving an request at <soapAddress> is bound to invocation of this jsr-181 service
When a request is sent to the operation <providerOperationName> of this exposed SOAP service

Examples:
|componentName|nodeName|soapAddress|providerOperationName|
|petals-bc-soap|node1|http://localhost:8090/jsr181Consumer|{http://jsr181Provider/}inOutOperation|
|petals-bc-soap|node1|http://localhost:8090/jsr181Consumer|{http://jsr181Provider/}inOnlyOperation|
