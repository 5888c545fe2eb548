package nl.soldetor.pocketpro.f;

/**
 * Told whether the watched state is complete (onSelected) or not (onCleared).
 */
public interface ActionListener {

    void onSelected();

    void onCleared();
}
