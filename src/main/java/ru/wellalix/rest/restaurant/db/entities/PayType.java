/*
 * Holds one payment type: a display name, flags and numeric codes, each preset to an empty, false
 * or zero value.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.io.Serializable;

public class PayType implements Serializable {

	String id = "";
	String name = "";
	Boolean is_fisc = false;
	Integer method = 0;
	Boolean no_comb = false;
	Boolean en_zero = false;
	Integer pos = 0;
	Integer oper_type = 0;
	Integer purpose = 0;
	Boolean choose_card = false;

	public String getId() {
		// Strips every curly brace from the stored id, so "{A1}" comes back as "A1"; an unset id
		// returns an empty string.
		return id.replaceAll("[{}]", "");
	}

	public String getName() {
		return name;
	}

	public Integer getMethod() {
		return method;
	}

	public PayType() {}

	@Override
	public String toString() {
		return name;
	}

	public Boolean getChooseCard() {
		return choose_card;
	}
}
