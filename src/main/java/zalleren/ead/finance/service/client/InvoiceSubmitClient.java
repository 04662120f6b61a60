/*
 * Client for the invoice submission service. It resolves the invoiceSubmitServiceProxy bean lazily
 * through a ServiceClientContext and offers a balance lookup and an invoice-application submit.
 * The submit passes the invoice to inserrtSubmitInvoiceApp and lets BalanceNotEnoughException
 * propagate. main runs only the lookup, for the sponsor id in its first argument, and prints the
 * actual and invoiced balances.
 */
package zalleren.ead.finance.service.client;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.finance.hibernate.SponsorInvoiceBalance;
import zalleren.ead.finance.service.InvoiceSubmitService;

public class InvoiceSubmitClient {
    private InvoiceSubmitService invoiceSubmitService;

    private ServiceClientContext serviceClientContext;

    public void setServiceClientContext(ServiceClientContext aServiceClientContext) {
        this.serviceClientContext = aServiceClientContext;
    }

    /**
     * The lookup happens once per instance and requires setServiceClientContext to have been
     * called first.
     */
    private void checkService() {
        if (null == this.invoiceSubmitService) {
            this.invoiceSubmitService = (InvoiceSubmitService) serviceClientContext.getBean("invoiceSubmitServiceProxy");
        }
    }

    public SponsorInvoiceBalance getSponsorInvoiceBalance(long sponsorId) {
        this.checkService();
        return this.invoiceSubmitService.getSponsorInvoiceBalance(sponsorId);
    }

    public void insertSubmitInvoiceApp(Invoice ivc) throws BalanceNotEnoughException {
        this.checkService();
        this.invoiceSubmitService.inserrtSubmitInvoiceApp(ivc);
    }

    public static void main(String[] args) {
        ServiceClientContext context = new ServiceClientContext();
        context.setConfigLocation("clientContext.xml");

        InvoiceSubmitClient client = new InvoiceSubmitClient();
        client.setServiceClientContext(context);

        // The sponsor id is parsed as long; running with no arguments makes args[0] throw
        // ArrayIndexOutOfBoundsException.
        SponsorInvoiceBalance sib = client.getSponsorInvoiceBalance(Long.parseLong(args[0]));
        System.out.println("\nGot. sponsorId: " + sib.getSponsorId() + ", actualBalance: " + sib.getActualBalance()
            + ", invoicedBalance: " + sib.getInvoicedBalance());

    }
}
