package br.com.pelriria.comandas;

/**
 * A seller (waiter) of the VENDEDOR table.
 */
public class Vendedor {
}
