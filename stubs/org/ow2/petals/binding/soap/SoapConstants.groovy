/* Stand-in for the SOAP binding component's constants: the key of a service unit's SOAP address. */
package org.ow2.petals.binding.soap

class SoapConstants {
	static class Component {
		static final String NS_URI = 'http://petals.ow2.org/components/soap'
	}

	static class ServiceUnit {
		static final String ADDRESS = 'address'
	}
}
