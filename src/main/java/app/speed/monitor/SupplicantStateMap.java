/*
 * Assigns each listed SupplicantState a fixed number from 1 to 13, stored by the state's ordinal;
 * COMPLETED, for example, maps to 6. The table is filled once, when the class loads.
 */
package app.speed.monitor;

import android.net.wifi.SupplicantState;

public final class SupplicantStateMap {

	/**
	 * Sized from the enum's value count and indexed by ordinal(); any entry not set below stays 0.
	 */
	public static final int[] CASE_BY_ORDINAL = new int[SupplicantState.values().length];

	static {
		CASE_BY_ORDINAL[SupplicantState.AUTHENTICATING.ordinal()] = 1;
		CASE_BY_ORDINAL[SupplicantState.ASSOCIATING.ordinal()] = 2;
		CASE_BY_ORDINAL[SupplicantState.ASSOCIATED.ordinal()] = 3;
		CASE_BY_ORDINAL[SupplicantState.FOUR_WAY_HANDSHAKE.ordinal()] = 4;
		CASE_BY_ORDINAL[SupplicantState.GROUP_HANDSHAKE.ordinal()] = 5;
		CASE_BY_ORDINAL[SupplicantState.COMPLETED.ordinal()] = 6;
		CASE_BY_ORDINAL[SupplicantState.DISCONNECTED.ordinal()] = 7;
		CASE_BY_ORDINAL[SupplicantState.INTERFACE_DISABLED.ordinal()] = 8;
		CASE_BY_ORDINAL[SupplicantState.INACTIVE.ordinal()] = 9;
		CASE_BY_ORDINAL[SupplicantState.SCANNING.ordinal()] = 10;
		CASE_BY_ORDINAL[SupplicantState.DORMANT.ordinal()] = 11;
		CASE_BY_ORDINAL[SupplicantState.UNINITIALIZED.ordinal()] = 12;
		CASE_BY_ORDINAL[SupplicantState.INVALID.ordinal()] = 13;
	}
}
