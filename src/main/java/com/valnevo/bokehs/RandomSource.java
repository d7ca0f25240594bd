/*
 * Wraps one Random in a synchronized, lazily created singleton and hands out inclusive integer
 * ranges.
 */
package com.valnevo.bokehs;

import java.util.Random;

public class RandomSource {
	 private static RandomSource instance=null;
	 boolean enabled=true;
	 private Random rand;
	 
	 private RandomSource() {
		 rand=new Random();
	 }
	 
	 public static synchronized RandomSource getInstance() {
		 if (instance==null) instance=new RandomSource();
		 return instance;
		 
	 }
	 
	 // random int between minRange and maxRange, both inclusive
	 public int nextIntInRange(int minRange, int maxRange) {
		 // For (3,4) the bound is 2, so nextInt gives 0 or 1, and adding 3 gives 3 or 4. maxRange
		 // < minRange makes the bound ≤ 0, and nextInt throws IllegalArgumentException.
		 return (rand.nextInt(maxRange + 1 - minRange) + minRange);
	 }
	
}
