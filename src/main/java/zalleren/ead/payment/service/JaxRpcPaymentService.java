/*
 * Publishes PaymentService as a JAX-RPC servlet endpoint: when the endpoint initialises it fetches
 * the Spring bean named "payment" and forwards each insertPaymentOrder call to it unchanged.
 */
package zalleren.ead.payment.service;

import javax.xml.rpc.ServiceException;

import org.springframework.remoting.jaxrpc.ServletEndpointSupport;

import zalleren.ead.finance.hibernate.PaymentOrder;
import zalleren.ead.payment.InvalidPaymentException;

/**
 * jax-rpc的远程服务代理类（需要部署在servlet容器中）
 * 远程服务代理类完成距离相关的工作
 * 一是远程服务的声明及发布（到servlet容器）
 * 二是接收远程服务调用并向委托类派发
 */
public class JaxRpcPaymentService extends ServletEndpointSupport implements PaymentService {

	/**
	 * 代理的远程服务
	 */
	private PaymentService paymentService;

	/**
	 * 初始化委托类（从应用上下文中查找服务）
	 */
	@Override
	protected void onInit() throws ServiceException {
		// Runs from the endpoint's init before any call is dispatched; a missing bean or one that
		// is not a PaymentService fails here rather than on the first request.
		paymentService = (PaymentService)getApplicationContext().getBean("payment");
	}

	/**
	 * 远程调用转移到委托类
	 */
	@Override
	public long insertPaymentOrder(PaymentOrder po)
			throws InvalidPaymentException {
		// The result and any InvalidPaymentException pass straight back to the remote caller.
		return paymentService.insertPaymentOrder(po);
	}
	
}
