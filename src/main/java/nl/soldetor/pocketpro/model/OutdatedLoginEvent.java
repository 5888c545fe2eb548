/*
 * Has no fields, so an instance is told apart only by its type.
 */
package nl.soldetor.pocketpro.model;

public class OutdatedLoginEvent {
}
