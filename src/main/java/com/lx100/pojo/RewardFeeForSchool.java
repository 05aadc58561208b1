package com.lx100.pojo;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class RewardFeeForSchool {
}
