package evvator.apps.testyourmobile.com.tym;

/**
 * The app manager under the name HomeActivity opens below Android N: the same screen as
 * InstalledAppsActivity.
 */
public class Apps extends InstalledAppsActivity {
}
