/*
 * Declares an empty final class with no fields or methods.
 */
package com.beldavio.food.list.adapter;

public final class Placeholder 
{
}
