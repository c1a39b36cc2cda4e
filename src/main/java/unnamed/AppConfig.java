package unnamed;

/**
 * A holder AppState creates; nothing in the app reads or writes it yet.
 */
public class AppConfig {
}
