package com.cynetor.vnwebsdk.protocol

/**
 * A payment processing system outside the venue web SDK, set through
 * CyneTorWeb.configureExternalPaymentProcessor.
 */
interface PaymentProcessable
