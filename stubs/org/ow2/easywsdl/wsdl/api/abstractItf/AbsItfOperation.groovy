/* Stand-in for the WSDL library's abstract operation: its message exchange patterns. */
package org.ow2.easywsdl.wsdl.api.abstractItf

class AbsItfOperation {
	enum MEPPatternConstants {
		IN_OUT('http://www.w3.org/2004/08/wsdl/in-out'), IN_ONLY('http://www.w3.org/2004/08/wsdl/in-only')

		private final String uri

		MEPPatternConstants(String uri) {
			this.uri = uri
		}

		String value() {
			return uri
		}
	}
}
