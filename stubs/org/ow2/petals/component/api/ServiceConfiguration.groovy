/* Stand-in for the component API's service configuration: the service unit of one provided or consumed endpoint. */
package org.ow2.petals.component.api

import groovy.transform.TupleConstructor
import javax.xml.namespace.QName

@TupleConstructor(excludes = 'parameters')
class ServiceConfiguration {
	enum ServiceType { PROVIDE, CONSUME }

	String name
	QName interfaceQName
	QName serviceQName
	String endpointName
	ServiceType type
	final Map<String, String> parameters = [:]

	void setParameter(String key, String value) {
		parameters[key] = value
	}
}
