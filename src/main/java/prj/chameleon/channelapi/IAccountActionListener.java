package prj.chameleon.channelapi;

/** Told when the channel signs the player out. */
public interface IAccountActionListener {
    void onAccountLogout();
}
