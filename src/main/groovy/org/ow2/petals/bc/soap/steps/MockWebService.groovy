/*
 * Builds a SoapUI mock service from a WSDL found on the classpath and gives each operation of the
 * first imported interface a default mock response. Callers can then replace a response's content
 * and run the mock at a chosen URL. The constructor fills mockService, which the response and
 * operation methods read. start, stop and isStarted share mockRunner, which stays null until start
 * is first called.
 */
package org.ow2.petals.bc.soap.steps

import com.eviware.soapui.impl.WsdlInterfaceFactory
import com.eviware.soapui.impl.wsdl.WsdlInterface
import com.eviware.soapui.impl.wsdl.WsdlProject
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunner
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService
import java.io.File
import java.io.FileNotFoundException
import java.net.URI
import javax.xml.namespace.QName

/**
 * A utility class to generate and manage a mock interface that adheres to an imported WSDL
 */
class MockWebService {

    WsdlMockService mockService
    WsdlMockRunner mockRunner

    /**
     * @param wsdlFileName - the classpath location of the wsdl file
     * Loads the wsdl file
     * Generates a mock service from its operations
     * Creates a mock response for each operation
    **/
    MockWebService(String wsdlFileName) {
        // A null URL means the resource is not on the context classpath, so the constructor throws
        // before any project is built.
        def wsdlUrl = Thread.currentThread().getContextClassLoader().getResource(wsdlFileName)
        if(wsdlUrl == null) {
            throw new FileNotFoundException("Can't load resource: [${wsdlFileName}]")
        }

        // Create a new Project
        WsdlProject project = new WsdlProject()

        // Add the WSDL interface
        WsdlInterface wsdlInterface = WsdlInterfaceFactory.importWsdl(project, wsdlUrl.toString(), false)[0]

        // Enumerate the interface operations to create
        // mock operations/responses on the new mock service
        mockService = project.addNewMockService("Mock Service")
        // Response names follow the operation name, so an operation getQuote gets
        // getQuoteDefaultMockResponse.
        wsdlInterface.getOperationList().each{
            WsdlMockOperation op = mockService.addNewMockOperation(it)
            op.addNewMockResponse("${op.getName()}DefaultMockResponse", true)
        }

    }

    def setMockOperationDefaultResponseContent(operationName, xmlContent) {
        // operationName is the bare local name; for an unknown name the lookup gives null, which
        // isMockedOperation relies on, so the next call fails.
        WsdlMockOperation mockOperation = mockService.getMockOperationByName(operationName)
        String defaultResponseName = mockOperation.getDefaultResponse()
        WsdlMockResponse mockResponse = mockOperation.getMockResponseByName(defaultResponseName)
        mockResponse.setResponseContent(xmlContent)

        //Sanity check
        WsdlMockOperation mockOperationAgain = mockService.getMockOperationByName(operationName)
        String defaultResponseNameAgain = mockOperationAgain.getDefaultResponse()
        WsdlMockResponse mockResponseAgain = mockOperation.getMockResponseByName(defaultResponseNameAgain)
        println(mockResponseAgain.getResponseContent())
    }

    def isMockedOperation(String operation) {
        // operation is a QName in string format
        return mockService.getMockOperationByName(QName.valueOf(operation).getLocalPart()) != null
    }

    def start(url) {
        URI mockServiceUri = URI.create(url)

        // Any running runner is stopped before the address is reset and a new runner started.
        if(isStarted()) {
            mockRunner.stop()
        }

        mockService.setHost(mockServiceUri.getHost())
        mockService.setPort(mockServiceUri.getPort())
        mockService.setPath(mockServiceUri.getPath())
        return mockRunner = mockService.start()
    }

    boolean isStarted(URI uri) {
        return mockRunner != null &&
        mockService != null &&
        mockRunner.isRunning() &&
        mockService.getHost().equals(uri.getHost()) &&
        mockService.getPort().equals(uri.getPort()) &&
        mockService.getPath().equals(uri.getPath())
    }

    def isStarted() {
        return mockRunner != null &&
        mockRunner.isRunning()
    }

    def stop() {
        // mockRunner is null until start has run.
        return mockRunner.stop()
    }

    def clean() {
        // Paths are relative to the working directory.
        new File("global-groovy.log").delete()
        new File("soapui-errors.log").delete()
        new File("soapui.log").delete()
    }

    def quit(){
        // Ends the whole JVM with status 0, not just the mock.
        System.exit(0)
    }

}
