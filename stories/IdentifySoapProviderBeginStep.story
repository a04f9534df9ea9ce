Scenario: a request received by the internal service is sent to the external SOAP service

Given an external SOAP service available at <soapAddress>
Given an operation on this external SOAP service is <operationName>
Given a soap component <componentName> configured on <nodeName>
	imports this external SOAP service as an internal service
	<interfaceName>,<serviceName>,<endpointName>
When a request is received by this internal service with the operation <operationName>,
             the flow instance id <flowInstanceId> and the previous step id <previousStepId>
Given an external SOAP service not available at <soapAddress>

Examples:
|soapAddress|operationName|componentName|nodeName|interfaceName|serviceName|endpointName|flowInstanceId|previousStepId|
|http://localhost:8089/mockService|{http://pns1/}inOutOperationName1|petals-bc-soap|node1|{http://pns1/}pns1PortType|{http://pns1/}pns1Service|pns1Port|flow-1|step-0|
|http://localhost:8089/mockService|{http://pns1/}inOnlyOperationName1|petals-bc-soap|node1|{http://pns1/}pns1PortType|{http://pns1/}pns1Service|pns1Port|flow-2|step-0|
