package galvator.scarymomohorrorgame.escapemomohorrorgame.momofightchallengegame;

/**
 * One chat message, the text that ChatAdapter shows in a bubble.
 */
public class ChatModel
{
    private String message;
    public ChatModel(String message)
    {
        this.message = message;
    }
    public String getMessage()
    {
        return message;
    }
}
