/* Stand-in for the JBI adaptor's component types: each names the stand-in component that it creates. */
package com.ebmwebsourcing.jbi.adaptor.impl

import org.ow2.petals.binding.soap.SoapComponent
import org.ow2.petals.se.jsr181.Jsr181Component

enum ComponentType {
	BC_SOAP(SoapComponent), SE_JSR181(Jsr181Component)

	final Class<? extends WrappedComponent> implementation

	ComponentType(Class<? extends WrappedComponent> implementation) {
		this.implementation = implementation
	}
}
