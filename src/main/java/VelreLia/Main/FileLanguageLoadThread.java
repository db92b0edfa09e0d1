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
		boolean loaded = false;
		try
		{
			// The handler is signalled either way; a file that did not load is not recorded.
			loaded = Translator.loadLanguage(AndroidFileBrowser.selectedPath);
		}
		catch (Exception e)
		{
		}

		browser.handler.sendEmptyMessage(0);
		if (!loaded) return;

		AppState.showMessage(Translator.translate("Language File Loaded - VelreLia must be Restarted"));
		AppState.languageName = AndroidFileBrowser.selectedPath;
		AppState.languageLoaded = true;
		MapUtils.applyLanguage();
	}
}
