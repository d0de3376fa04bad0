/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.gallador.aliencreeps;

public final class Manifest
{
	public final static class permission
	{
		public final static String C2D_MESSAGE = "com.gallador.aliencreeps.permission.C2D_MESSAGE";
	}
}
