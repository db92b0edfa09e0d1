package VelreLia.Main;

class FileLanguageLoadThread extends Thread
{
	final AndroidFileBrowser browser;

	FileLanguageLoadThread(AndroidFileBrowser parent)
	{
		browser = parent;
	}

	@Override
	public void run()
	{
		try
		{
			// Load failures are swallowed. The handler is still signalled and the path is still
			// recorded as loaded.
			Translator.loadLanguage(AndroidFileBrowser.selectedPath);
		}
		catch (Exception e)
		{
		}

		browser.handler.sendEmptyMessage(0);

		AppState.showMessage(Translator.translate("Language File Loaded - VelreLia must be Restarted"));
		AppState.languageName = AndroidFileBrowser.selectedPath;
		AppState.languageLoaded = true;
		MapUtils.applyLanguage();
	}
}
