// Stand-in for the identifiers of the ad statistics store (another subsystem): the dimensions a
// statistics query selects and groups by.
package zalleren.ead.stat.query.dao;

public enum StatIdentifier {
	AD_SPONSOR_ID
}
