package nl.soldetor.pocketpro.model;

/**
 * Holds a handicap value with an updated string. The value is a boxed Double, so it can be null
 * when no value was set.
 */
public class Handicap
{
    private Double value;
    private String updated;

    public String getUpdated ()
    {
        return updated;
    }

    public Double getValue ()
    {
        return value;
    }

    public void setUpdated (String updated)
    {
        this.updated = updated;
    }

    public void setValue (Double value)
    {
        this.value = value;
    }
}
