/*
 * Single entry point that runs one click charge-up pass.
 */
package zalleren.ead.adclick.domain;

public interface ClickChargeUpFacade {

	public abstract void insertDoChargeUpAdClick();

}
