/*
 * Payment method data for the slot machines package, built either from a protocol message and pack
 * string or from a Parcel, each handed unchanged to the parent.
 */
package com.telletia.slotmachines.protocol.dataobjects;

import android.os.Parcel;

import com.telletia.infra.protocol.dataobjects.PaymentMethodData;

import alnovio.ProtocolException;
import alnovio.ProtocolMessage;

public class SMPaymentMethodData extends PaymentMethodData {
	public SMPaymentMethodData(ProtocolMessage message, String pack) throws ProtocolException {
		super(message, pack);
	}

	public SMPaymentMethodData(Parcel in) {
		super(in);
	}
}
