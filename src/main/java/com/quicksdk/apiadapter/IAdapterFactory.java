/*
 * Supplies a channel's user and payment adapters from one factory object.
 */
package com.quicksdk.apiadapter;

/**
 * 渠道适配器工厂，由渠道实现，类名写在配置项 adapterFactory 中
 * 
 */
public interface IAdapterFactory {
    IUserAdapter adtUser();

    IPayAdapter adtPay();
}
