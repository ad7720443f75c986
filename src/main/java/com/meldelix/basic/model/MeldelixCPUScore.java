/*
 * Three independent micro-benchmarks: array fill, floating-point loop and a pi spigot. Each times
 * itself with System.nanoTime and returns the elapsed time in fractional milliseconds. Results go
 * into a volatile field so the work counts as used.
 */
package com.meldelix.basic.model;

/**
 * Each test does its work once and answers the milliseconds it took.
 */
public class MeldelixCPUScore {
    /**
     * 1 << 20 = 1,048,576 elements or loop steps per test.
     */
    private static final int SIZE = 1 << 20;
    /**
     * Writing each result here keeps the runtime from treating the timed loop as dead code and
     * removing it.
     */
    private volatile double sink;

    public double cpuInitTest() {
        long start = System.nanoTime();
        int[] array = new int[SIZE];
        for (int i = 0; i < SIZE; i++) {
            array[i] = i;
        }
        sink = array[SIZE - 1];
        // Converts nanoseconds to milliseconds, for example 2,500,000 ns to 2.5.
        return (System.nanoTime() - start) / 1e6;
    }

    public double cpuFloatTest() {
        long start = System.nanoTime();
        double x = 1.0;
        for (int i = 1; i < SIZE; i++) {
            x = x * 1.000001 + 1.0 / i;
        }
        sink = x;
        return (System.nanoTime() - start) / 1e6;
    }

    /** 1000 digits of pi (the spigot of Rabinowitz and Wagon). */
    public double cpuPITest() {
        long start = System.nanoTime();
        int digits = 1000;
        // 1000 * 10 / 3 + 1 = 3334 cells for 1000 digits.
        int len = digits * 10 / 3 + 1;
        int[] a = new int[len];
        java.util.Arrays.fill(a, 2);
        int last = 0;
        for (int j = 0; j < digits; j++) {
            int carry = 0;
            for (int i = len - 1; i >= 0; i--) {
                // Each pass multiplies the mixed-radix number by 10 from the right end. Cell i
                // keeps the remainder mod 2i+1 and passes the quotient on as carry.
                int x = 10 * a[i] + carry * (i + 1);
                a[i] = x % (2 * i + 1);
                carry = x / (2 * i + 1);
            }
            a[0] = carry % 10;
            // Only the last pass's carry / 10 is kept, in sink; no digits are collected.
            last = carry / 10;
        }
        sink = last;
        return (System.nanoTime() - start) / 1e6;
    }
}
