/*
 * Lists payment kinds: card entry modes, cash, cheque, and UNKNOWN.
 */
package com.tellalix.cardeasemobile;

enum PaymentMethod {
	ICC,
	MAG,
	CONTACTLESS,
	CONTACTLESS_VISA,
    CASH,
    CHEQUE,
	UNKNOWN
	
}
